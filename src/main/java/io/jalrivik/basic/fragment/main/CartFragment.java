package io.jalrivik.basic.fragment.main;

import android.support.v4.app.Fragment;

public class CartFragment extends Fragment {
}
