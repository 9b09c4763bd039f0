package com.ixlanor.draganddrop.provider

interface ItemChangedListener<T>
