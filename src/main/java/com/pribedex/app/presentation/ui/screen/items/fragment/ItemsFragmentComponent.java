/*
 * Contract for supplying a BaseItemsFragment's injected dependencies.
 */
package com.pribedex.app.presentation.ui.screen.items.fragment;

public interface ItemsFragmentComponent {
    void inject(BaseItemsFragment fragment);
}
