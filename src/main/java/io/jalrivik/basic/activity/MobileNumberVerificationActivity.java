package io.jalrivik.basic.activity;

public class MobileNumberVerificationActivity extends BaseActivity {
}
