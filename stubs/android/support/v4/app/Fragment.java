/*
 * Stand-in for the support library's Fragment. Each Fragment is carried by a framework
 * android.app.Fragment (its Host), so the framework's fragment machinery attaches it, creates its
 * view into the container and drives its lifecycle; the Host hands every callback on to this
 * Fragment, whose own methods are the overridable no-ops the app builds on.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    final Host host = new Host();
    private FragmentManager childFragmentManager;

    public Fragment() {
        host.owner = this;
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public final Resources getResources() {
        return host.getResources();
    }

    public final String getString(int resId) {
        return host.getString(resId);
    }

    public final Bundle getArguments() {
        return host.getArguments();
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    public View getView() {
        return host.getView();
    }

    public final FragmentManager getFragmentManager() {
        android.app.FragmentManager manager = host.getFragmentManager();
        return manager == null ? null : new FragmentManager(manager);
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(host.getChildFragmentManager());
        }
        return childFragmentManager;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        host.setHasOptionsMenu(hasMenu);
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    /** The framework fragment that carries a support Fragment; public static so the framework accepts it. */
    public static class Host extends android.app.Fragment {
        Fragment owner;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            owner.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            owner.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }
    }
}
