/*
 * Builds two solver rows over four variables and prints them. It then runs the row's substitute
 * step and prints the changed row. The ids 0 to 3 index both the VariableCache and the printed
 * names.
 */
package unnamed;

/**
 * Substitutes x = 5 + 3·y into z = 1 + 2·x + 4·w, giving z = 11 + 6·y + 4·w.
 */
public class LinearRowExample {

    public static void main(String[] args) {
        SolverVariable x = new SolverVariable(0, SolverVariable.VariableType.UNRESTRICTED);
        SolverVariable y = new SolverVariable(1, SolverVariable.VariableType.SLACK);
        SolverVariable z = new SolverVariable(2, SolverVariable.VariableType.UNRESTRICTED);
        SolverVariable w = new SolverVariable(3, SolverVariable.VariableType.ERROR);
        VariableCache cache = new VariableCache(x, y, z, w);

        // Each SolverRow starts as variable = constant, and the add calls give its linear row the
        // terms.
        SolverRow xRow = new SolverRow(x, 5, cache);
        xRow.linearRow.add(y, 3);
        SolverRow zRow = new SolverRow(z, 1, cache);
        zRow.linearRow.add(x, 2);
        zRow.linearRow.add(w, 4);

        print("x row", xRow);
        print("z row", zRow);
        zRow.linearRow.substitute(zRow, xRow, true);
        print("z row after substituting x", zRow);
    }

    private static void print(String label, SolverRow row) {
        String[] names = {"x", "y", "z", "w"};
        // Prints variable = constant, then each term as coefficient·name in row order; an id above
        // 3 would throw ArrayIndexOutOfBoundsException.
        StringBuilder text = new StringBuilder(names[row.variable.id] + " = " + row.constantValue);
        for (int i = 0; i < row.linearRow.size; i++) {
            text.append(" + ").append(row.linearRow.getCoefficientAt(i))
                    .append("·").append(names[row.linearRow.getVariable(i).id]);
        }
        System.out.println(label + ": " + text);
    }
}
