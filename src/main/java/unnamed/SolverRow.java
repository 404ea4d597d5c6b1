package unnamed;

/**
 * A row of the solver: variable = constantValue + linearRow. A constant row has no terms that
 * matter, only its constant.
 */
public class SolverRow {
    SolverVariable variable;
    final LinearRow linearRow;
    float constantValue;
    /**
     * A constant row counts only constantValue.
     */
    boolean isConstant = false;

    SolverRow(SolverVariable variable, float constantValue, VariableCache variables) {
        this.variable = variable;
        this.constantValue = constantValue;
        // Each row owns exactly one LinearRow. It is built from this row and the shared cache, and
        // the field is final.
        this.linearRow = new LinearRow(this, variables);
    }
}
