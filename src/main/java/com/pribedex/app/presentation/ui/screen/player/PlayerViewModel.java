package com.pribedex.app.presentation.ui.screen.player;

import android.arch.lifecycle.ViewModel;

import com.pribedex.app.storage.ItemDao;

/**
 * The ViewModel that ViewModelFactory makes for the player. It only holds the repository; nothing
 * calls more of it.
 */
public class PlayerViewModel extends ViewModel {

    private final ItemDao repository;

    /**
     * The repository is stored as given, with no null check.
     */
    public PlayerViewModel(ItemDao repository) {
        this.repository = repository;
    }
}
