package com.soldetec.antitheftalarm.exit;

import com.soldetec.antitheftalarm.PrivacyPolicyActivity;

/**
 * The privacy policy, opened from the footer of the home screen's promo strip.
 */
public class PolicyWebActivity extends PrivacyPolicyActivity {
}
