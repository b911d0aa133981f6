/*
 * Deserializes a JSON string into a ProductService with gson and returns null when the string is
 * null.
 */
package com.velnenia.model.parser;

import com.velnenia.model.ProductService;
import com.google.gson.JsonParseException;

public class ProductListServiceParse extends BaseParser<ProductService>{

	@Override
	public ProductService parseJSON(String json) throws JsonParseException {
		ProductService productService;
		if (json == null) {
			productService = null;
		} else {
			productService=gson.fromJson(json, ProductService.class);
		}
		return productService;
	}

	

}
