package com.ixlanor.secondo.provider.productinfo

/** The product information of the paired watch model, as the theme provider is handed it. */
class ProductInfoData
