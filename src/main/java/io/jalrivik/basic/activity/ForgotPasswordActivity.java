package io.jalrivik.basic.activity;

public class ForgotPasswordActivity extends BaseActivity {
}
