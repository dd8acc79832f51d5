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
    // The Host's arguments carry the app fragment's class and arguments, so that a Host the
    // framework re-creates with its activity can make the app fragment again.
    private static final String OWNER_CLASS = "android.support.v4.app.Fragment:class";
    private static final String OWNER_ARGUMENTS = "android.support.v4.app.Fragment:arguments";
    Host host = new Host();
    private FragmentManager childFragmentManager;

    public Fragment() {
        host.owner = this;
        Bundle state = new Bundle();
        state.putString(OWNER_CLASS, getClass().getName());
        host.setArguments(state);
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
        return host.getArguments().getBundle(OWNER_ARGUMENTS);
    }

    /**
     * No state check here; the library can throw IllegalStateException once the fragment is
     * active.
     */
    public void setArguments(Bundle args) {
        host.getArguments().putBundle(OWNER_ARGUMENTS, args);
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
            if (owner == null) {
                // re-created by the framework with its activity: the app fragment is made again
                try {
                    owner = (Fragment) Class.forName(getArguments().getString(OWNER_CLASS)).newInstance();
                } catch (ReflectiveOperationException e) {
                    // A missing or inaccessible no-argument constructor gives
                    // IllegalStateException here; the library throws
                    // Fragment.InstantiationException.
                    throw new IllegalStateException(e);
                }
                owner.host = this;
            }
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
