/*
 * Describes a batch update of products as plain data: each product holds its units and images, and
 * each unit holds name/value option pairs. Every property carries a SerializedName annotation that
 * pairs it with a snake_case key and an order index, which restarts at zero in each class. The
 * classes have no logic beyond what Kotlin data classes generate.
 */
package com.zendevia.channelconn.product

import com.zendevia.json.SerializedName

/**
 * The products list has no default, so it must always be passed, though it may be empty.
 */
data class UpdateProductEvent(
    val products: List<Product>,
) {

    /**
     * Only id, productName and productCurrency are required; the other properties fall back to
     * null or an empty list. All are var, so changing one after construction also changes equals
     * and hashCode.
     */
    data class Product(
        @SerializedName(order = 0, name = "product_ext_id")
        var productExtId: String? = null,

        @SerializedName(order = 1, name = "id")
        var id: String,

        @SerializedName(order = 2, name = "product_name")
        var productName: String,

        @SerializedName(order = 3, name = "product_currency")
        var productCurrency: String,

        @SerializedName(order = 4, name = "product_description")
        var productDescription: String? = null,

        @SerializedName(order = 5, name = "product_options")
        var productOptions: List<String> = emptyList(),

        @SerializedName(order = 6, name = "product_units")
        var productUnits: List<ProductUnit> = emptyList(),

        @SerializedName(order = 7, name = "product_images")
        var productImages: List<ProductImage> = emptyList()
    ) {

        /**
         * imagePosition is nullable but has no default, so callers must pass it explicitly, even
         * when it is null.
         */
        data class ProductImage(
            @SerializedName(order = 0, name = "id")
            var id: String,

            @SerializedName(order = 1, name = "image_src")
            var imageSrc: String,

            @SerializedName(order = 2, name = "image_id")
            var imageId: String,

            @SerializedName(order = 3, name = "image_position")
            var imagePosition: Int?,
        )

        /**
         * unitPrice, unitUrl, id and unitPosition have no defaults; unitPosition comes last at
         * order 8.
         */
        data class ProductUnit(
            @SerializedName(order = 0, name = "unit_ext_id")
            var unitExtId: String? = null,

            @SerializedName(order = 1, name = "id")
            var id: String,

            @SerializedName(order = 2, name = "unit_name")
            var unitName: String? = null,

            @SerializedName(order = 3, name = "unit_price")
            var unitPrice: Double,

            @SerializedName(order = 4, name = "unit_url")
            var unitUrl: String,

            @SerializedName(order = 5, name = "unit_options_v2")
            var unitOptionsV2: List<UnitOptions> = emptyList(),

            @SerializedName(order = 6, name = "image_src")
            var imageSrc: String? = null,

            @SerializedName(order = 7, name = "image_id")
            var imageId: String? = null,

            @SerializedName(order = 8, name = "unit_position")
            var unitPosition: Int
        ) {

            /**
             * Both name and value are required strings.
             */
            data class UnitOptions(
                @SerializedName(order = 0, name = "name")
                var name: String,

                @SerializedName(order = 1, name = "value")
                var value: String
            )
        }
    }
}
