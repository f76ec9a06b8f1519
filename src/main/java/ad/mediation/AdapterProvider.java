package ad.mediation;

import androidx.annotation.NonNull;

public interface AdapterProvider {

    ThemeMode getAdapter();

    /**
     * The factory of {@link AdapterProvider}.
     */
    DefaultAdapterProvider FACTORY = DefaultAdapterProvider.INSTANCE;

    /**
     * Creates an {@link AdapterProvider} from its name.
     */
    final class DefaultAdapterProvider {
        public static final DefaultAdapterProvider INSTANCE = new DefaultAdapterProvider();

        /**
         * Every name is passed to ThemeMode.COMPANION; this class keeps no state, so the shared
         * INSTANCE can serve all callers.
         */
        @NonNull
        public final AdapterProvider createAdapter(@NonNull String adapterName) {
            return ThemeMode.Companion.fromValue(adapterName);
        }
    }
}
