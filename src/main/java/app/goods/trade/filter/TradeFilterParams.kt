package app.goods.trade.filter

class TradeFilterParams {

    var pageNumber = 0
    var partnerName = ""
    var partnerCode = ""

    var startDate = ""
    var endDate = ""
    var partnerId = ""
    var currency = ""
    var tradeType = ""

    var tradeTime = ""
    var tradeFrequency = ""
    var tradeBillCount = ""
    var tradeAmount = ""
    var shipName = ""
    var portName = ""

    var goodsName = ""
    var sizeType = ""
    var sortField = ""
    var regionCode = ""
    var remark = ""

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
