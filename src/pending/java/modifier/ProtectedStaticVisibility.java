package modifier;

import visibility.Visibilities;
import visibility.Visibility;

/**
 * Single shared instance. The constructor is private, so no other instance of this visibility can
 * exist.
 */
public final class ProtectedStaticVisibility extends Visibility {

    public static final ProtectedStaticVisibility INSTANCE = new ProtectedStaticVisibility();

    private ProtectedStaticVisibility() {
        super("protected_static", true);
    }

    @Override
    public String getDisplayName() {
        return "protected/*protected static*/";
    }

    @Override
    public Visibility getSuperVisibility() {
        return Visibilities.Package.INSTANCE;
    }
}
