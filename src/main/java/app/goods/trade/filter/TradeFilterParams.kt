/*
 * Holds the mutable trade-filter state: star, start and end dates each in two text forms, company
 * and partner country, trader roles, start and end ports, from and target areas, and a goods code,
 * mostly as a code plus a display name. @JvmField exposes each one as a plain Java field.
 */
package app.goods.trade.filter

class TradeFilterParams {

    @JvmField var star = 0
    /**
     * TradeFilterSelector passes this to DatePickerHelper.showDate, so it must be blank or start
     * with yyyy-MM-dd; a blank value leaves the dialog on its current date.
     */
    @JvmField var startDateText = ""
    @JvmField var startDateSlashText = ""

    /**
     * Same rule as startDateText, applied through showDate for option 2.
     */
    @JvmField var endDateText = ""
    @JvmField var endDateSlashText = ""
    @JvmField var companyCountryCode = ""
    @JvmField var companyCountryName = ""
    @JvmField var partnerCountryCode = ""

    @JvmField var partnerCountryName = ""
    @JvmField var traderRoles = ""
    @JvmField var startPortId = ""
    @JvmField var startPortName = ""
    @JvmField var endPortId = ""
    @JvmField var endPortName = ""

    @JvmField var fromAreaCode = ""
    @JvmField var fromAreaName = ""
    @JvmField var targetAreaCode = ""
    @JvmField var targetAreaName = ""
    @JvmField var goodsCode = ""

    /**
     * Copies every field, including star. Any field added to the class must also be added
     * here, or copies keep their old value.
     */
    fun copyFrom(data: TradeFilterParams) {
        this.startDateText = data.startDateText
        this.startDateSlashText = data.startDateSlashText
        this.endDateText = data.endDateText
        this.endDateSlashText = data.endDateSlashText
        this.star = data.star
        this.companyCountryCode = data.companyCountryCode
        this.companyCountryName = data.companyCountryName
        this.partnerCountryCode = data.partnerCountryCode
        this.partnerCountryName = data.partnerCountryName
        this.traderRoles = data.traderRoles
        this.startPortId = data.startPortId
        this.startPortName = data.startPortName
        this.endPortId = data.endPortId
        this.endPortName = data.endPortName
        this.fromAreaCode = data.fromAreaCode
        this.fromAreaName = data.fromAreaName
        this.targetAreaCode = data.targetAreaCode
        this.targetAreaName = data.targetAreaName
        this.goodsCode = data.goodsCode
    }
}
