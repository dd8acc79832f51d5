package io.jalrivik.basic.activity;

public class ProductsActivity extends BaseAppCompactActivity {
}
