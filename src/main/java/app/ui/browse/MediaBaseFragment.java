/*
 * Base fragment for the media browsing screens. It opens a VaultDatabase in onViewCreated, so
 * vaultHelper is null until then, and subclasses must call super.onViewCreated before they write
 * any records.
 */
package app.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.vault.db.VaultDatabase;

public class MediaBaseFragment extends Fragment {
    public VaultDatabase vaultHelper;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vaultHelper = new VaultDatabase(getContext());
    }
}
