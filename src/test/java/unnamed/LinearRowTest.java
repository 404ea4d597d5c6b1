/*
 * Checks three behaviours of the linear row held by a SolverRow. The first is substitution: a
 * variable is replaced by another row's terms and constant, and the rows lists of the affected
 * variables are updated. The second is pivot choice: an unrestricted variable wins, otherwise the
 * most negative coefficient wins, otherwise null. The third is that twelve variables added out of
 * id order are read back in id order. Each test builds its variables by id and type, registers
 * them in a VariableCache and inspects the row only through its accessors.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LinearRowTest {

    private static SolverVariable variable(int id, SolverVariable.VariableType type) {
        return new SolverVariable(id, type);
    }

    @Test
    public void substituteReplacesTheVariableByItsScaledRow() {
        SolverVariable x = variable(0, SolverVariable.VariableType.UNRESTRICTED);
        SolverVariable y = variable(1, SolverVariable.VariableType.SLACK);
        SolverVariable z = variable(2, SolverVariable.VariableType.UNRESTRICTED);
        VariableCache cache = new VariableCache(x, y, z);
        SolverRow xRow = new SolverRow(x, 5, cache);
        xRow.linearRow.add(y, 3);
        SolverRow definition = new SolverRow(z, 0, cache);
        definition.linearRow.add(x, 2);

        // The definition holds x with coefficient 2, and xRow has constant 5 and y with
        // coefficient 3. Substituting x should leave only y, at 2 * 3 = 6, and raise the constant
        // from 0 to 2 * 5 = 10.
        definition.linearRow.substitute(definition, xRow, true);

        assertEquals(1, definition.linearRow.size);
        assertSame(y, definition.linearRow.getVariable(0));
        assertEquals(6f, definition.linearRow.getCoefficient(y), 0f);
        assertFalse(definition.linearRow.contains(x));
        assertEquals(10f, definition.constantValue, 0f);
        // x has left the definition, y has joined it.
        assertFalse(Arrays.asList(x.rows).contains(definition));
        assertTrue(Arrays.asList(y.rows).contains(definition));
    }

    @Test
    public void pickPivotPrefersUnrestrictedThenTheMostNegative() {
        SolverVariable u = variable(0, SolverVariable.VariableType.UNRESTRICTED);
        SolverVariable s1 = variable(1, SolverVariable.VariableType.SLACK);
        SolverVariable s2 = variable(2, SolverVariable.VariableType.ERROR);
        SolverVariable s3 = variable(3, SolverVariable.VariableType.SLACK);
        SolverRow row = new SolverRow(null, 0, new VariableCache(u, s1, s2, s3));
        ResolutionContext context = new ResolutionContext();
        row.linearRow.add(s1, -2);
        row.linearRow.add(s2, -7);
        row.linearRow.add(s3, 4);
        row.linearRow.add(u, 1);

        // u has the smallest coefficient magnitude here, so choosing it shows that the
        // unrestricted type outranks the negative coefficients.
        assertSame(u, row.linearRow.pickPivot(context));

        row.linearRow.remove(u, true);
        // With u gone, s2 at -7 is below s1 at -2, and s3 at +4 is never a candidate.
        assertSame(s2, row.linearRow.pickPivot(context));

        row.linearRow.remove(s1, true);
        row.linearRow.remove(s2, true);
        // Only s3 is left, and its coefficient is positive, so no pivot is offered.
        assertNull(row.linearRow.pickPivot(context));
    }

    @Test
    public void rowGrowsPastEightCellsAndKeepsIdOrder() {
        int count = 12;
        SolverVariable[] variables = new SolverVariable[count];
        for (int id = 0; id < count; id++) {
            variables[id] = variable(id, SolverVariable.VariableType.SLACK);
        }
        SolverRow row = new SolverRow(null, 0, new VariableCache(variables));
        // 5 and 12 are coprime, so this visits every id once, out of order.
        for (int i = 0; i < count; i++) {
            // The ids arrive as 0, 5, 10, 3, 8, 1, 6, 11, 4, 9, 2, 7, so a row that only appended
            // would fail the order checks below.
            int id = i * 5 % count;
            row.linearRow.add(variables[id], id + 1);
        }

        assertEquals(count, row.linearRow.size);
        for (int i = 0; i < count; i++) {
            assertSame(variables[i], row.linearRow.getVariable(i));
            // Each coefficient was added as id + 1, so slot i holding i + 1 shows every
            // coefficient stayed paired with its variable.
            assertEquals(i + 1f, row.linearRow.getCoefficientAt(i), 0f);
        }
    }
}
