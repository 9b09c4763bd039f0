package com.ixlanor.draganddrop.provider.model

interface ClickListener
