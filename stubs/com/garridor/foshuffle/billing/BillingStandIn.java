// Stand-in for the app store's billing service, which the desktop does not have: nothing is ever paid for here.
package com.garridor.foshuffle.billing;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;

public final class BillingStandIn implements PurchaseManager {

	private final ArrayList<String> owned = new ArrayList<>();
	private PurchaseObserver observer;
	private PurchaseManagerConfig config;

	@Override
	public String storeName() {
		return "BillingStandIn";
	}

	@Override
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		this.observer = observer;
		this.config = config;
		observer.handleInstall();
	}

	@Override
	public boolean installed() {
		return observer != null;
	}

	@Override
	public void dispose() {
		observer = null;
	}

	@Override
	public void purchase(String identifier) {
		if (config.getOffer(identifier) == null) {
			observer.handlePurchaseError(new GdxPayException("No such offer: " + identifier));
		} else if (owned.contains(identifier)) {
			observer.handlePurchase(transaction(identifier));
		} else {
			observer.handlePurchaseError(new GdxPayException("Not paid: there is no billing service on this platform"));
		}
	}

	@Override
	public void purchaseRestore() {
		Transaction[] transactions = new Transaction[owned.size()];
		for (int i = 0; i < transactions.length; i++) {
			transactions[i] = transaction(owned.get(i));
		}
		observer.handleRestore(transactions);
	}

	@Override
	public Information getInformation(String identifier) {
		return Information.UNAVAILABLE;
	}

	/** For tests only: makes the stand-in own the item as if it had been paid for. No start, setting or file calls it. */
	public void own(String identifier) {
		owned.add(identifier);
	}

	private Transaction transaction(String identifier) {
		Transaction transaction = new Transaction();
		transaction.setIdentifier(identifier);
		transaction.setStoreName(storeName());
		transaction.setPurchaseTime(new Date());
		return transaction;
	}
}
