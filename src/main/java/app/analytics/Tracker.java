/*
 * Keeps an enabled flag and, on the first initialize call that is given a context, sets up a fixed
 * series of context-based components; later calls do nothing while the flag stays true.
 */
package app.analytics;

import android.content.Context;

import internal.ContextHolder;
import internal.ContextManager;
import internal.ContextRegistry;
import internal.ContextStore;

import util.ContextDefaults;
import util.ContextSetup;
import util.ContextUtils;
import util.Preconditions;

public class Tracker {
	private boolean enabled;

	public String getVersion() {
		return "1.4.10" + "-" + "Examplevendor";
	}

	public void initialize(Context applicationContext) {
		requireContext(applicationContext);
		// The flag is set before the component setup runs, so if one of those init calls throws,
		// the flag stays true and later initialize calls will not retry.
		if (!this.isEnabled()) {
			this.setEnabled(true);
			ContextManager.getInstance().init(applicationContext);
			ContextRegistry.getInstance().init(applicationContext);
			ContextUtils.init(applicationContext);
			ContextSetup.init(applicationContext);
			ContextDefaults.init(applicationContext);
			ContextStore.getInstance().init(applicationContext);
			ContextHolder.getInstance().init(applicationContext);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	private void requireContext(Context context) {
		Preconditions.checkNotNull(context, "Application Context cannot be null");
	}
}
