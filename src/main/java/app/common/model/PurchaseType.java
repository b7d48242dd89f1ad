package app.common.model;

/**
 * What a PurchaseChecker reports: the user's coins were recharged.
 */
public enum PurchaseType {
	Recharge
}
