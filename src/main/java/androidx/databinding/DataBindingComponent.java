package androidx.databinding;

/**
 * The component the bindings take. The layouts bind no instance binding adapters, so it has no
 * getters.
 */
public interface DataBindingComponent {
}
