package app.res;

/**
 * Fixed resource ids; they must match the packaged resources or lookups fail.
 */
public abstract class DimenIds {
    public static final int firstDimenId = 2131166302;
    public static final int secondDimenId = 2131166303;
}
