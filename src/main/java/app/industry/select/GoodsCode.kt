package app.industry.select

import com.fennovia.android.R
import com.fennovia.android.bean.SearchGoods
import dream.base.ui.DreamApp

/**
 * Goods categories and HS code display.
 *
 * The categories are the app's industry categories. Category i (from 0) has the code i + 1 with
 * three digits ("001", "002", ...) and holds the HS chapters (two-digit codes) listed for it; a
 * goods code belongs to the category of its first two digits. Names come from the resources in
 * the app's language: R.array.goods_categories (the category names, in code order),
 * R.array.goods_category_hs2 (for each category, its chapter codes separated by commas) and
 * R.array.hs2_chapter_names (the name of chapter n at index n - 1).
 */
object GoodsCode {

    private var categories: List<String>? = null
    private var typeLists: List<List<TypeKey>>? = null

    /** The category names, in code order. */
    @get:JvmName("allGoodsCategoryList")
    val allGoodsCategory: List<String>
        get() = categories ?: load().let { categories!! }

    @JvmStatic
    fun getAllGoodsCategory(): List<String> = allGoodsCategory

    /** For each category, its chapters (code and name), in the order of allGoodsCategory. */
    @get:JvmName("goodsTypeLists")
    val goodsTypeList: List<List<TypeKey>>
        get() = typeLists ?: load().let { typeLists!! }

    @JvmStatic
    fun getGoodsTypeList(): List<List<TypeKey>> = goodsTypeList

    /** The "all" entry put before a category's chapters; its blank code means no chapter. */
    @JvmStatic
    val allType: TypeKey
        get() = TypeKey("", DreamApp.getLocalizedString(R.string.all))

    private fun load() {
        val resources = DreamApp.instance.resources
        val names = resources.getStringArray(R.array.goods_categories).toList()
        val chapterCodes = resources.getStringArray(R.array.goods_category_hs2)
        val chapterNames = resources.getStringArray(R.array.hs2_chapter_names)
        val types = names.indices.map { index ->
            val codes = chapterCodes.getOrNull(index).orEmpty()
            codes.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { code ->
                TypeKey(code, chapterNames.getOrNull((code.toIntOrNull() ?: 0) - 1).orEmpty())
            }
        }
        categories = names
        typeLists = types
    }

    /** Forgets the loaded names, so they are read again in the current language. */
    @JvmStatic
    fun refresh() {
        categories = null
        typeLists = null
    }

    /** The category index and chapter of a goods code, or null when its chapter is in none. */
    private fun find(goodsCode: String?): Pair<Int, TypeKey>? {
        val code = goodsCode?.trim() ?: return null
        if (code.length < 2) return null
        val hs2 = code.substring(0, 2)
        goodsTypeList.forEachIndexed { index, types ->
            types.firstOrNull { it.code == hs2 }?.let { return index to it }
        }
        return null
    }

    /** Category name and chapter name of a goods code; both empty when it has none. */
    @JvmStatic
    fun categoryOf(goodsCode: String?): Pair<String, String> {
        val found = find(goodsCode) ?: return "" to ""
        return allGoodsCategory[found.first] to found.second.name.orEmpty()
    }

    /**
     * Fills each item's category and chapter name from its goods code, then orders the list by
     * category (items of no category last), keeping the order within a category.
     */
    @JvmStatic
    fun <T : SearchGoods> categorizeSearchGoods(list: MutableList<T>) {
        val ordered = list.map { goods ->
            val found = find(goods.goodsCode)
            goods.category = found?.let { allGoodsCategory[it.first] } ?: ""
            goods.category2 = found?.second?.name.orEmpty()
            goods to (found?.first ?: Int.MAX_VALUE)
        }.sortedBy { it.second }
        list.clear()
        ordered.mapTo(list) { it.first }
    }

    /**
     * The code with a dot after the heading and after each following pair of digits:
     * "84713000" gives "8471.30.00". Codes of four characters or fewer, and null (as ""), stay.
     */
    @JvmStatic
    fun addGoodsCodeDot2(code: String?): String {
        val text = code?.trim() ?: return ""
        if (text.length <= 4) return text
        val builder = StringBuilder(text.substring(0, 4))
        var index = 4
        while (index < text.length) {
            builder.append('.').append(text, index, minOf(index + 2, text.length))
            index += 2
        }
        return builder.toString()
    }

    /** Same dotted form; the number of dots follows the code's length. */
    @JvmStatic
    fun addGoodsCodeDotByLength(code: String?): String = addGoodsCodeDot2(code)
}
