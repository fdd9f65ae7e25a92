package androidx.databinding;

/**
 * Stand-in for the interface that the data binding compiler generates for an app: it lists the
 * binding adapters that need an instance. The app has none, so it has no members.
 */
public interface DataBindingComponent {
}
