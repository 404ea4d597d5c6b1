package unnamed;

/**
 * The variables of a solver, each at the index of its id. Unused ids stay null.
 */
public class VariableCache {
    final SolverVariable[] solverVariables;

    VariableCache(SolverVariable... variables) {
        int length = 0;
        for (SolverVariable variable : variables) {
            // The length is the largest id plus one. For ids 0 and 3 the length is 4, and slots 1
            // and 2 stay null. If two variables share an id, the later one wins.
            length = Math.max(length, variable.id + 1);
        }
        solverVariables = new SolverVariable[length];
        for (SolverVariable variable : variables) {
            solverVariables[variable.id] = variable;
        }
    }
}
