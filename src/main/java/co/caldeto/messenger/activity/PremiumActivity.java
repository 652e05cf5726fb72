/*
 * Sells premium for the plan named by an intent extra, with the one-time plan as the default.
 * onCreate fixes the purchase button's size using a sample price text and disables it. It then
 * builds billingClient with a listener for purchase updates and calls billingClient.f with a
 * listener whose a() runs BillingHelper.checkPremium and, on result code 0, looks up the product
 * for the plan and shows its price on the button. Only that lookup sets productDetails and enables
 * the button, and the click handler builds its purchase parameters from productDetails. Every
 * button change from these listeners goes through purchaseButton.post so that it runs on the UI
 * thread, and a granted purchase writes a flag to MessageUtils' secure preferences.
 */
package co.caldeto.messenger.activity;

import model.PremiumSource;

import app.util.AppUtils;
import app.util.BillingHelper;
import app.util.MessageUtils;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import callback.Action;

import strings.StringDecoder;

import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;

import customview.ColoredButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PremiumActivity extends BaseActivity {
    ColoredButton purchaseButton;
    PremiumSource plan;
	com.android.billingclient.api.a_2 billingClient;
	/**
	 * Set by the product lookup before the button is enabled, so the click handler only runs once
	 * this is non-null.
	 */
	f_2 productDetails;

    @Override
    void setupViews() {
        purchaseButton = (ColoredButton) findViewById(IdRes.premiumButton);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller, whether or not anything was bought.
        setResult(RESULT_OK);
        showInterstitialOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupScreenWithTitle(savedInstanceState, LayoutRes.activityPremium,
                StringRes.premiumTitle, DrawableRes.icPremium);
        // The plan string is the extra when present, and ONE_TIME.value() otherwise.
        plan = (PremiumSource) AppUtils.findByValue(PremiumSource.values(),
                getIntent().getStringExtra(StringDecoder.decode(-20752003312292L)) != null
                        ? getIntent().getStringExtra(StringDecoder.decode(-20769183181476L)) : PremiumSource.ONE_TIME.value());

        // Size the button for a sample price text, so that it keeps its size when the real price
        // is shown.
        String duration = StringDecoder.decode(-20786363050660L);
        String priceText = String.format(StringDecoder.decode(-20829312723620L), duration);
        String displayText = getString(StringRes.upgradeLabel)
				+ StringDecoder.decode(-20842197625508L) + priceText;
        purchaseButton.setText(displayText);

        // measure(0, 0) passes unspecified specs, so the measured size is the button's natural
        // size for the sample text. Adding twice the button padding gives, for example, a width of
        // 200 + 2 × 16 = 232 px.
        purchaseButton.measure(0, 0);
        purchaseButton.setWidth(purchaseButton.getMeasuredWidth() +
                2 * getResources().getDimensionPixelSize(DimenRes.buttonPadding));
        purchaseButton.setHeight(purchaseButton.getMeasuredHeight() +
                2 * getResources().getDimensionPixelSize(DimenRes.buttonPadding));

        // Disabled with a loading text until the price arrives, so no purchase can start before
        // productDetails exists.
        purchaseButton.setEnabled(false);
        purchaseButton.setText(StringRes.loading);
        billingClient = com.android.billingclient.api.a_2.c(PremiumActivity.this)
				.c(new e0.g_2() {
					// Handles purchase updates. Result code 0 with a list marks premium for the
					// first purchase whose c() is 1 and that contains either of two decoded SKUs.
					// Code 1 returns quietly, and code 7 marks premium directly. Any other code,
					// or code 0 with a null list, falls through to the failure toast.
					@Override
					public void a(d_2 billingResult, List list) {
						purchaseButton.post(new Runnable() {
							@Override
							public void run() {
								if (billingResult.c() == 0) {
									if (list != null) {
										for (Purchase purchase : (List<Purchase>) list) {
											if (purchase.c() == 1 && (BillingHelper
													.containsSku(StringDecoder.decode(-9881441086116L),
															purchase) || BillingHelper
													.containsSku(StringDecoder.decode(-9988815268516L),
															purchase))) {
												// Only purchases whose f() is false get the extra
												// billingClient.a call, and its result is ignored;
												// the flag below is written either way.
												if (!purchase.f()) {
													// Acknowledge the purchase
													e0.a_2 params =
															e0.a_2.b()
																	.b(purchase.d())
																	.a
																			();
													billingClient.a(params, new e0.b_2() {
														@Override
														public void a(d_2 billingResult1) {
														}
													});
												}
												MessageUtils.getSecurePreferences()
														.edit()
														.putBoolean(StringDecoder.decode(-10117664287396L), true)
														.apply();
												purchaseButton.setEnabled(false);
												purchaseButton.setText(StringRes.premiumActive);
												showMessage(StringRes.premiumActivatedMessage);
												// Only the first matching purchase is handled.
												break;
											}
										}
										// With a non-null list the method returns here even when
										// no purchase matched, so no failure toast is shown in
										// that case.
										return;
									}
								} else if (billingResult.c() == 1) {
									// The user cancelled the purchase flow.
									return;
								} else if (billingResult.c() == 7) {
									// The item is already owned.
									MessageUtils.getSecurePreferences()
											.edit()
											.putBoolean(StringDecoder.decode(-10134844156580L), true)
											.apply();
									purchaseButton.setEnabled(false);
									purchaseButton.setText(StringRes.premiumActive);
									showMessage(StringRes.premiumActivatedMessage);
									return;
								}
								showToast(StringRes.purchaseFailed);
							}
						});
					}
				})
				.b(com.android.billingclient.api.e_2.c()
						.b()
						.a())
				.a();
        billingClient.f(new e0.d_2() {
			@Override
			public void a(d_2 billingResult) {
				// checkPremium runs on every connection result, before the result code is looked
				// at; its runnable switches the button to the premium-active state.
				BillingHelper.checkPremium(billingClient, new Runnable() {
					@Override
					public void run() {
						purchaseButton.post(new Runnable() {
							@Override
							public void run() {
								purchaseButton.setEnabled(false);
								purchaseButton.setText(StringRes.premiumActive);
							}
						});
					}
				});

				// Only result code 0 goes on to the product lookup; any other code shows the
				// unavailable state.
				if (billingResult.c() == 0) {
					// The BillingClient is ready. You can query purchases here.
					List<g_2.b_2> products = new ArrayList<>();
					g_2.b_2.a_2 product = g_2.b_2.a();
					// Each plan sets its own pair of decoded values on the product builder; a plan
					// that is neither ONE_TIME nor SUBSCRIPTION, including null, throws.
					if (PremiumSource.ONE_TIME.equals(plan)) {
						product.b(StringDecoder.decode(-20468535470756L));
						product.c(StringDecoder.decode(-20575909653156L));
					} else if (PremiumSource.SUBSCRIPTION.equals(plan)) {
						product.b(StringDecoder.decode(-20601679456932L));
						product.c(StringDecoder.decode(-20730528475812L));
					} else {
						throw new RuntimeException();
					}
					products.add(product.a());

					g_2 params = g_2.a().b(products).a();
					billingClient.d(params, new e0.e_2() {
						@Override
						public void a(d_2 billingResult, h_2 productDetailsResult) {
							List<f_2> productDetailsList =
									productDetailsResult.a();
							// An empty result leaves the button unavailable; otherwise the first
							// product is kept.
							if (productDetailsList.isEmpty()) {
								showUnavailable();
								return;
							}

							productDetails = productDetailsList.get(0);
							final String priceText;
							if (PremiumSource.ONE_TIME.equals(plan)) {
								String price = productDetails.a().a();
								priceText = String.format(StringDecoder.decode(-18278102149796L),
										price);
							} else if (PremiumSource.SUBSCRIPTION.equals(plan)) {
								// For a subscription, the price comes from the last entry of e(),
								// through the first element of its nested list; with no entries
								// the button shows unavailable.
								List<f_2.e_2> offers = productDetails.e();
								if (offers == null || offers.isEmpty()) {
									showUnavailable();
									return;
								}
								String price = offers.get(offers.size() - 1)
										.b()
										.a()
										.get(0)
										.a();
								priceText = String.format(StringDecoder.decode(-18290987051684L),
										price,
										getString(StringRes.subscriptionSuffix));
							} else {
								throw new RuntimeException();
							}

							purchaseButton.post(new Runnable() {
								@Override
								public void run() {
									String displayText = getString(StringRes.upgradeLabel)
											+ StringDecoder.decode(-21374773570212L) + priceText;
									// This is the only place the button is enabled, and it comes
									// after productDetails was set above.
									purchaseButton.setEnabled(true);
									purchaseButton.setText(displayText);
								}
							});
						}
					});
				} else {
					showUnavailable();
				}
			}

			@Override
			public void b() {
				showUnavailable();
			}

			// Shared by the empty-product, no-offer, non-zero-code and b() paths; disables the
			// button and shows the unavailable text.
			void showUnavailable() {
				purchaseButton.post(new Runnable() {
					@Override
					public void run() {
						purchaseButton.setEnabled(false);
						purchaseButton.setText(StringRes.premiumUnavailable);
					}
				});
			}
		});

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase result is not read here; it arrives in the listener given when
                // billingClient was built.
                postAction(new Action() {
                    @Override
                    public void run() {
						com.android.billingclient.api.c_2.b_2.a_2 productRequest =
								com.android.billingclient.api.c_2.b_2.a()
										.c(productDetails);

						if (PremiumSource.SUBSCRIPTION.equals(plan)) {
							// Subscriptions also need the offer token.
							productRequest.b(productDetails.e()
									.get(0)
									.a());
						}

						// Create the parameter with the description of the products
						// to be purchased.
						com.android.billingclient.api.c_2.b_2 productDetailsParams = productRequest.a();
						// Each purchase carries one product, so the list holds only
						// productDetailsParams.
						List<com.android.billingclient.api.c_2.b_2> productDetailsParamsList = Arrays
								.asList(productDetailsParams);

						// Start purchase flow
						com.android.billingclient.api.c_2 billingFlowParams =
								com.android.billingclient.api.c_2
										.a()
										.b(productDetailsParamsList)
										.a();
						// Launch the billing flow
						billingClient.b(PremiumActivity.this, billingFlowParams).c();
                    }
                });

            }
        });
    }

}
