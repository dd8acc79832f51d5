package io.jalrivik.basic.activity;

public class AddressBookActivity extends BaseActivity {
}
