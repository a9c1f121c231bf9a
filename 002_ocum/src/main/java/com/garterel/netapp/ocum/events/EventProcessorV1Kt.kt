package com.garterel.netapp.ocum.events
