package app.common.model;

/**
 * Posted after a purchase of the given type. Screens that sell with coins check canPurchase and
 * reload their prices and buy buttons.
 */
public class PurchaseChecker {
	public final PurchaseType type;

	public PurchaseChecker(PurchaseType type) {
		this.type = type;
	}

	/**
	 * True after a recharge, when the balance may now cover what the screen sells.
	 */
	public boolean canPurchase() {
		return type == PurchaseType.Recharge;
	}
}
