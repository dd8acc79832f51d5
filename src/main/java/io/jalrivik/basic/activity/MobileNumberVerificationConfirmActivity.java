package io.jalrivik.basic.activity;

public class MobileNumberVerificationConfirmActivity extends BaseActivity {
}
