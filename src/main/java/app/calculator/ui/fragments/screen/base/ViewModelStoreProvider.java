/*
 * Adapts a function that yields a ViewModelStoreOwner into the no-argument ViewModelStore supplier
 * that the view-model lazy expects. invoke calls the wrapped function each time, so the owner is
 * fetched only when a store is needed.
 */
package app.calculator.ui.fragments.screen.base;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
	public ViewModelStoreProvider(Function0 provider) {
		// Arity 0 matches Function0, since invoke takes no arguments.
		super(0);
		this.provider = provider;
	}

	@Override
	public final ViewModelStore invoke() {
		ViewModelStore store = ((ViewModelStoreOwner) this.provider.invoke()).getViewModelStore();
		return store;
	}

	final Function0 provider;
}
