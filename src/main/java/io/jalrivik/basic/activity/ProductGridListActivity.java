package io.jalrivik.basic.activity;

public class ProductGridListActivity extends BaseAppCompactActivity {

    public void openPreOrderFragment() {
    }
}
