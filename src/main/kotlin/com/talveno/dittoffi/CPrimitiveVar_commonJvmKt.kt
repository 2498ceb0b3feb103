package com.talveno.dittoffi
