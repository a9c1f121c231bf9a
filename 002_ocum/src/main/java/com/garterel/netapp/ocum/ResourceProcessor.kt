package com.garterel.netapp.ocum
