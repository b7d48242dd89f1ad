package app.goods.trade.filter

class TradeFilterParams {

    @JvmField var pageNumber = 0
    @JvmField var partnerName = ""
    @JvmField var partnerCode = ""

    @JvmField var startDate = ""
    @JvmField var endDate = ""
    @JvmField var partnerId = ""
    @JvmField var currency = ""
    @JvmField var tradeType = ""

    @JvmField var tradeTime = ""
    @JvmField var tradeFrequency = ""
    @JvmField var tradeBillCount = ""
    @JvmField var tradeAmount = ""
    @JvmField var shipName = ""
    @JvmField var portName = ""

    @JvmField var goodsName = ""
    @JvmField var sizeType = ""
    @JvmField var sortField = ""
    @JvmField var regionCode = ""
    @JvmField var remark = ""

    /**
     * Copies every field, including pageNumber. Any field added to the class must also be added
     * here, or copies keep their old value.
     */
    fun copyFrom(data: TradeFilterParams) {
        this.partnerName = data.partnerName
        this.partnerCode = data.partnerCode
        this.startDate = data.startDate
        this.endDate = data.endDate
        this.pageNumber = data.pageNumber
        this.partnerId = data.partnerId
        this.currency = data.currency
        this.tradeType = data.tradeType
        this.tradeTime = data.tradeTime
        this.tradeFrequency = data.tradeFrequency
        this.tradeBillCount = data.tradeBillCount
        this.tradeAmount = data.tradeAmount
        this.shipName = data.shipName
        this.portName = data.portName
        this.goodsName = data.goodsName
        this.sizeType = data.sizeType
        this.sortField = data.sortField
        this.regionCode = data.regionCode
        this.remark = data.remark
    }
}
