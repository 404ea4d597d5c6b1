/*
 * Stores one solver row's terms as a sparse list of variable coefficients. The list is a singly
 * linked chain threaded through three parallel arrays that share a cell index. Inserts walk the
 * chain from head to find an existing id or the insertion point, then take a free cell: the one
 * after tail, a freed cell, or a cell in doubled arrays. Adding or removing a term through add,
 * addOrUpdate or remove also adjusts the variable's usageCount and, where the call requires, its
 * registration with the owning row. Pivot and substitution routines read and rewrite this chain,
 * mapping ids back to SolverVariable objects through the shared variable cache.
 */
package unnamed;

import java.util.Arrays;

public class LinearRow {
    /**
     * Number of live terms in the chain; every walk stops after this many steps even if a next
     * index would continue.
     */
    int size = 0;
    private int capacity = 8;
    /**
     * remove resets this to null when the removed variable is the one held here.
     */
    private SolverVariable candidate = null;
    /**
     * A cell holds a variable id, its coefficient and the index of the next cell, with -1 ending
     * the chain; remove writes -1 into the id to mark the cell free for reuse.
     */
    private int[] variableIds = new int[capacity];
    private int[] nextIndices = new int[capacity];
    private float[] coefficients = new float[capacity];
    /**
     * Index of the first cell in the chain, or -1 when the row has no terms.
     */
    private int head = -1;
    /**
     * While full is false this is the highest cell index handed out at the end of the arrays; once
     * full is set it instead points at the last freed cell, which the next insert tries first.
     */
    private int tail = -1;
    /**
     * Set once the end of the arrays has been reached, so new cells must come from freed slots or
     * from growing the arrays.
     */
    private boolean full = false;
    private final SolverRow owner;
    private final VariableCache variables;

    LinearRow(SolverRow owner, VariableCache variables) {
        this.owner = owner;
        this.variables = variables;
    }

    /**
     * Sets the variable's coefficient to value, replacing any existing one; a zero value removes
     * the term instead and also detaches the variable from the owner row.
     */
    public final void add(SolverVariable variable, float value) {

        if (value == 0) {
            remove(variable, true);
            return;
        }

        // Empty chain: the term always goes in cell 0, which becomes the whole chain.
        if (head == -1) {
            head = 0;
            coefficients[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            // no null checking here, assuming that its the first item on the array
            return;
        }

        int current = head;
        int previous = -1;
        int counter = 0;
        // Walk in chain order; previous only moves on smaller ids, so with a chain sorted by id it
        // ends on the last smaller node, e.g. ids 2 -> 5 -> 9 and new id 7 leave previous at 5.
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                // Existing term: the coefficient is overwritten and usageCount is left as is,
                // since the variable is already counted for this row.
                coefficients[current] = value;
                return;
            }
            if (variableIds[current] < variable.id) {
                previous = current;
            }
            current = nextIndices[current];
            counter++;
        }

        // Free cell choice: normally the one after tail; when full, the freed cell tail points at
        // if it is still marked -1, otherwise past the end to force the steps below.
        int emptyCellIndex = tail + 1;
        if (full) {
            if (variableIds[tail] == -1) {
                emptyCellIndex = tail;
            } else {
                emptyCellIndex = variableIds.length;
            }
        }

        // Room exists somewhere inside the arrays, so scan for the first cell marked free.
        if (emptyCellIndex >= variableIds.length && size < variableIds.length) {
            for (int tempIndex = 0; tempIndex < variableIds.length; tempIndex++) {
                if (variableIds[tempIndex] == -1) {
                    emptyCellIndex = tempIndex;
                    break;
                }
            }
        }

        // No free cell: double all three arrays, keeping old cells at the same indices so next
        // links stay valid; e.g. 8 cells all used gives capacity 16 and the new term in cell 8,
        // with tail then 8.
        if (emptyCellIndex >= variableIds.length) {
            emptyCellIndex = variableIds.length;
            capacity *= 2;
            full = false;
            tail = emptyCellIndex - 1;
            coefficients = Arrays.copyOf(coefficients, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[emptyCellIndex] = variable.id;
        coefficients[emptyCellIndex] = value;
        // Link the new cell after previous, or make it the head when no smaller id was seen.
        if (previous != -1) {
            nextIndices[emptyCellIndex] = nextIndices[previous];
            nextIndices[previous] = emptyCellIndex;
        } else {
            nextIndices[emptyCellIndex] = head;
            head = emptyCellIndex;
        }
        variable.usageCount++;
        variable.addToRow(owner);
        size++;
        if (!full) {
            tail++;
        }
        // full is raised both when every cell is in use and when tail has run past the end.
        if (size >= variableIds.length) {
            full = true;
        }
        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    /**
     * Adds value to the variable's coefficient, dropping the entry when it becomes zero.
     */
    final void addOrUpdate(SolverVariable variable, float value, boolean removeFromDefinition) {
        // A zero increment changes nothing, so nothing is added or removed.
        if (value == 0) {
            return;
        }
        if (head == -1) {
            head = 0;
            coefficients[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            // no null checking here, assuming that its the first item on the array
            return;
        }
        int current = head;
        int previous = -1;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                // Sums into the existing term; e.g. 2 plus -2 gives 0, which unlinks the cell,
                // decrements usageCount and size, and detaches the variable from the owner row
                // only when removeFromDefinition is set.
                coefficients[current] += value;
                if (coefficients[current] == 0) {
                    if (current == head) {
                        head = nextIndices[current];
                    } else {
                        nextIndices[previous] = nextIndices[current];
                    }
                    if (removeFromDefinition) {
                        variable.removeFromRow(owner);
                    }
                    if (full) {
                        tail = current;
                    }
                    variable.usageCount--;
                    size--;
                }
                return;
            }
            if (variableIds[current] < variable.id) {
                previous = current;
            }
            current = nextIndices[current];
            counter++;
        }

        // we couldn't find the old value so we add
        int emptyCellIndex = tail + 1;
        // Free-cell search and growth follow the same rules as in add.
        if (full) {
            if (variableIds[tail] == -1) {
                emptyCellIndex = tail;
            } else {
                emptyCellIndex = variableIds.length;
            }
        }

        if (emptyCellIndex >= variableIds.length && size < variableIds.length) {
            for (int tempIndex = 0; tempIndex < variableIds.length; tempIndex++) {
                if (variableIds[tempIndex] == -1) {
                    emptyCellIndex = tempIndex;
                    break;
                }
            }
        }

        if (emptyCellIndex >= variableIds.length) {
            emptyCellIndex = variableIds.length;
            capacity *= 2;
            full = false;
            tail = emptyCellIndex - 1;
            coefficients = Arrays.copyOf(coefficients, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[emptyCellIndex] = variable.id;
        coefficients[emptyCellIndex] = value;
        if (previous != -1) {
            nextIndices[emptyCellIndex] = nextIndices[previous];
            nextIndices[previous] = emptyCellIndex;
        } else {
            nextIndices[emptyCellIndex] = head;
            head = emptyCellIndex;
        }
        variable.usageCount++;
        variable.addToRow(owner);
        size++;
        if (!full) {
            tail++;
        }
        // Here full is raised only from tail running past the end, not from size reaching capacity
        // as in add.
        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    /**
     * Unlinks the variable's term and returns its coefficient, or 0 when it is absent or the row
     * is empty; removeFromDefinition decides whether the variable is also detached from the owner
     * row.
     */
    public final float remove(SolverVariable variable, boolean removeFromDefinition) {
        if (candidate == variable) {
            candidate = null;
        }
        if (head == -1) {
            return 0;
        }
        int current = head;
        int previous = -1;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[previous] = nextIndices[current];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(owner);
                }
                variable.usageCount--;
                size--;
                // Marking the id -1 lets later inserts reuse this cell; when full, tail points
                // here so the next insert tries it first.
                variableIds[current] = -1;
                if (full) {
                    tail = current;
                }
                // The coefficient is still in the freed cell, so it can be read after unlinking.
                return coefficients[current];
            }
            previous = current;
            current = nextIndices[current];
            counter++;
        }
        return 0;
    }

    /**
     * Detaches each listed variable from the owner row and empties the chain; the arrays keep
     * their size and old contents, which later inserts overwrite.
     */
    public final void clear() {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            // Ids are mapped back through the shared cache; entries with no cached variable are
            // skipped.
            SolverVariable variable = variables.solverVariables[variableIds[current]];
            if (variable != null) {
                variable.removeFromRow(owner);
            }
            current = nextIndices[current];
            counter++;
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    /**
     * Linear walk over at most size cells; false for an empty row.
     */
    final boolean contains(SolverVariable variable) {
        if (head == -1) {
            return false;
        }
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == variable.id) {
                return true;
            }
            current = nextIndices[current];
            counter++;
        }
        return false;
    }

    void negate() {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            coefficients[current] *= -1;
            current = nextIndices[current];
            counter++;
        }
    }

    /**
     * Divides every coefficient in place; a value of 0 follows float rules and yields infinities
     * or NaN rather than an exception.
     */
    void divide(float value) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            coefficients[current] /= value;
            current = nextIndices[current];
            counter++;
        }
    }

    /**
     * Result depends only on usageCount: true when the variable appears in at most one row.
     */
    private boolean canEnter(SolverVariable v, ResolutionContext context) {
        return v.usageCount <= 1;
    }

    /**
     * Chooses the pivot: the UNRESTRICTED variable with the smallest nonzero coefficient if one
     * exists, otherwise the restricted variable with the most negative coefficient, or null when
     * neither exists.
     */
    SolverVariable pickPivot(ResolutionContext context) {
        int current = head;
        int counter = 0;
        SolverVariable unrestricted = null;
        float unrestrictedValue = 0f;
        boolean unrestrictedCanEnter = false;
        SolverVariable mostNegative = null;
        float mostNegativeValue = 0f;
        boolean mostNegativeCanEnter = false;
        while (current != -1 && counter < size) {
            float value = coefficients[current];
            SolverVariable variable = variables.solverVariables[variableIds[current]];
            // Coefficients within 0.001 of zero are snapped to 0 and the variable detached from
            // the owner row; the cell stays in the chain, and values such as 0.0005 or -0.0002 are
            // then ignored below.
            if (value < 0) {
                if (value > -0.001f) {
                    coefficients[current] = 0;
                    variable.removeFromRow(owner);
                    value = 0;
                }
            } else {
                if (value < 0.001f) {
                    coefficients[current] = 0;
                    variable.removeFromRow(owner);
                    value = 0;
                }
            }
            if (value != 0) {
                if (variable.varType == SolverVariable.VariableType.UNRESTRICTED) {
                    if (unrestricted == null) {
                        unrestricted = variable;
                        unrestrictedValue = value;
                        unrestrictedCanEnter = canEnter(variable, context);
                    } else if (unrestrictedValue > value) {
                        unrestricted = variable;
                        unrestrictedValue = value;
                        unrestrictedCanEnter = canEnter(variable, context);
                    } else if (!unrestrictedCanEnter && canEnter(variable, context)) {
                        unrestricted = variable;
                        unrestrictedValue = value;
                        unrestrictedCanEnter = true;
                    }
                } else if (unrestricted == null && value < 0) {
                    if (mostNegative == null) {
                        mostNegative = variable;
                        mostNegativeValue = value;
                        mostNegativeCanEnter = canEnter(variable, context);
                    } else if (mostNegativeValue > value) {
                        mostNegative = variable;
                        mostNegativeValue = value;
                        mostNegativeCanEnter = canEnter(variable, context);
                    } else if (!mostNegativeCanEnter && canEnter(variable, context)) {
                        mostNegative = variable;
                        mostNegativeValue = value;
                        mostNegativeCanEnter = true;
                    }
                }
            }
            current = nextIndices[current];
            counter++;
        }
        // An unrestricted pick wins even if restricted candidates were recorded earlier in the
        // walk.
        if (unrestricted != null) {
            return unrestricted;
        }
        return mostNegative;
    }

    /**
     * Replaces the term for sourceRow's variable with sourceRow's terms scaled by that term's
     * coefficient, and folds the scaled constant into definition.
     */
    final void substitute(SolverRow definition, SolverRow sourceRow, boolean removeFromDefinition) {
        int current = head;
        // iterate the rows, remove and add their contents to this row
        ROW_STUFF:
        while (true) {
            int counter = 0;
            while (current != -1 && counter < size) {
                if (variableIds[current] == sourceRow.variable.id) {
                    // we have found to pivot
                    float value = coefficients[current];
                    // Example: this row 2x + 3y and sourceRow for x holding -1y + 0.5z with
                    // constant 4 leave 1y + 1z here and add 8 to definition's constant;
                    // addOrUpdate merges terms and drops any that sum to 0.
                    remove(sourceRow.variable, removeFromDefinition);
                    // now iterate from beginning, adding contents and multiplying them by the given coefficient
                    LinearRow row = sourceRow.linearRow;
                    int sourceCurrent = row.head;
                    int sourceCounter = 0;
                    while (sourceCurrent != -1 && sourceCounter < row.size) {
                        // add the contents of the source row to this one, multiply the coefficient to the source row
                        addOrUpdate(variables.solverVariables[row.variableIds[sourceCurrent]], row.coefficients[sourceCurrent] * value, removeFromDefinition);
                        sourceCurrent = row.nextIndices[sourceCurrent];
                        sourceCounter++;
                    }
                    definition.constantValue += sourceRow.constantValue * value;
                    if (removeFromDefinition) {
                        sourceRow.variable.removeFromRow(definition);
                    }
                    // The chain was rewritten, so the scan restarts from head; the loop ends after
                    // a full pass finds no term for the variable.
                    current = head;
                    continue ROW_STUFF;
                }
                current = nextIndices[current];
                counter++;
            }
            break;
        }
    }

    /**
     * Replaces each term whose variable has a row index with that row from rows, scaled by the
     * term's coefficient, repeating until no such term is left.
     */
    void substituteAll(SolverRow definition, SolverRow[] rows) {
        int current = head;
        ROW_STUFF:
        while (true) {
            int counter = 0;
            while (current != -1 && counter < size) {
                SolverVariable variable = variables.solverVariables[variableIds[current]];
                // rowIndex -1 means the variable has no row in rows, so its term stays.
                if (variable.rowIndex != -1) {
                    float value = coefficients[current];
                    remove(variable, true);
                    SolverRow solverRow = rows[variable.rowIndex];
                    // A constant row contributes only its scaled constant, no terms.
                    if (!solverRow.isConstant) {
                        LinearRow row = solverRow.linearRow;
                        int sourceCurrent = row.head;
                        int sourceCounter = 0;
                        while (sourceCurrent != -1 && sourceCounter < row.size) {
                            // add the contents of the source row to this one, multiply the coefficient to the source row
                            addOrUpdate(variables.solverVariables[row.variableIds[sourceCurrent]], row.coefficients[sourceCurrent] * value, true);
                            sourceCurrent = row.nextIndices[sourceCurrent];
                            sourceCounter++;
                        }
                    }
                    definition.constantValue += solverRow.constantValue * value;
                    // The source row's variable is detached from definition whether or not that
                    // row is constant.
                    solverRow.variable.removeFromRow(definition);
                    // Restart from head because the chain changed; each pass removes one term with
                    // a row index before restarting.
                    current = head;
                    continue ROW_STUFF;
                }
                current = nextIndices[current];
                counter++;
            }
            break;
        }
    }

    /**
     * Picks the SLACK or ERROR variable with the most negative coefficient.
     */
    SolverVariable pickSlackCandidate(boolean[] excluded, SolverVariable dontPickThisVariable) {
        // Starting at 0 means only negative coefficients can be picked. Returns null when none
        // qualifies. excluded is indexed by variable id.
        SolverVariable mostNegative = null;
        int current = head;
        int counter = 0;
        float mostNegativeValue = 0f;
        while (current != -1 && counter < size) {
            float value = coefficients[current];
            if (value < 0) {
                SolverVariable variable = variables.solverVariables[variableIds[current]];
                if (excluded != null && excluded[variable.id]) {
                    current = nextIndices[current];
                    counter++;
                    continue;
                }
                if (variable == dontPickThisVariable) {
                    current = nextIndices[current];
                    counter++;
                    continue;
                }
                if (variable.varType == SolverVariable.VariableType.SLACK ||
                        variable.varType == SolverVariable.VariableType.ERROR) {
                    // Strict comparison keeps the earliest term among equal coefficients.
                    if (value < mostNegativeValue) {
                        mostNegativeValue = value;
                        mostNegative = variable;
                    }
                }
            }
            current = nextIndices[current];
            counter++;
        }
        return mostNegative;
    }

    /**
     * Returns the variable at a 0-based position in chain order, or null when the position is
     * negative or at or past size.
     */
    final SolverVariable getVariable(int targetIndex) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (counter == targetIndex) {
                return variables.solverVariables[variableIds[current]];
            }
            current = nextIndices[current];
            counter++;
        }
        return null;
    }

    /**
     * Same positional walk, returning 0 when the position is out of range.
     */
    final float getCoefficientAt(int targetIndex) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (counter == targetIndex) {
                return coefficients[current];
            }
            current = nextIndices[current];
            counter++;
        }
        return 0;
    }

    /**
     * Returns 0 both for an absent variable and for a term whose stored coefficient is 0.
     */
    public final float getCoefficient(SolverVariable v) {
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            if (variableIds[current] == v.id) {
                return coefficients[current];
            }
            current = nextIndices[current];
            counter++;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Builds " -> coefficient : variable" per term in chain order; an empty row gives an empty
        // string.
        String result = "";
        int current = head;
        int counter = 0;
        while (current != -1 && counter < size) {
            result += " -> ";
            result += coefficients[current] + " : ";
            result += variables.solverVariables[variableIds[current]];
            current = nextIndices[current];
            counter++;
        }
        return result;
    }

}
