package io.jalrivik.basic.activity;

public class BusinessStoresActivity extends BaseActivity {
}
