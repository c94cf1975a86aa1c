package com.obroren.player.data
