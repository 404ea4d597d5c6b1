package unnamed;

import java.util.Arrays;

/**
 * A solver variable as LinearRow sees it. id indexes VariableCache.solverVariables, usageCount is
 * kept by the rows that hold the variable, and rowIndex is the row defining it, or -1 for none.
 */
public class SolverVariable {

    enum VariableType {
        UNRESTRICTED, SLACK, ERROR
    }

    final int id;
    int usageCount = 0;
    int rowIndex = -1;
    VariableType varType;
    /**
     * The rows the variable is in, each at most once, in rows[0..rowCount).
     */
    SolverRow[] rows = new SolverRow[8];
    int rowCount = 0;

    SolverVariable(int id, VariableType varType) {
        this.id = id;
        this.varType = varType;
    }

    /**
     * A row that is already listed is ignored, which keeps each row at most once. When the array
     * is full it doubles, for example from 8 to 16 slots.
     */
    final void addToRow(SolverRow row) {
        for (int i = 0; i < rowCount; i++) {
            if (rows[i] == row) {
                return;
            }
        }
        if (rowCount >= rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[rowCount++] = row;
    }

    /**
     * A row the variable is not in is ignored; LinearRow may detach the same row twice.
     */
    final void removeFromRow(SolverRow row) {
        for (int i = 0; i < rowCount; i++) {
            if (rows[i] == row) {
                // Later rows shift down one slot so rows[0..rowCount) stays contiguous. The freed
                // last slot is then nulled so it holds no stale row.
                System.arraycopy(rows, i + 1, rows, i, rowCount - i - 1);
                rows[--rowCount] = null;
                return;
            }
        }
    }
}
