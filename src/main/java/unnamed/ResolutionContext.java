package unnamed;

/**
 * What the solver is resolving, passed to LinearRow.pickPivot. LinearRow ignores it, so it holds
 * nothing.
 */
public class ResolutionContext {
}
