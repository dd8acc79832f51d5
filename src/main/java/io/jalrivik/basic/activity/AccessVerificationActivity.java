package io.jalrivik.basic.activity;

public class AccessVerificationActivity extends BaseActivity {
}
