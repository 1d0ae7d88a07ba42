package com.prinoro.caro.activity

import androidx.appcompat.app.AppCompatActivity

// Home screen: shell that the start-up's premium-helper configuration names; the home screen work fills it.
class MainActivity : AppCompatActivity()
