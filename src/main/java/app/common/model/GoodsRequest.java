package app.common.model;

/**
 * A goods code followed (isEnabled true) or unfollowed (isEnabled false).
 */
public class GoodsRequest {
	public final String goodsCode;
	public final boolean isEnabled;

	public GoodsRequest(String goodsCode, boolean isEnabled) {
		this.goodsCode = goodsCode;
		this.isEnabled = isEnabled;
	}
}
