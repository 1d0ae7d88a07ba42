package com.prinoro.caro.activity

import androidx.appcompat.app.AppCompatActivity

// Stands in for MainActivity while MainActivity.kt is out of the build (App names it); delete this file when it comes in.
class MainActivity : AppCompatActivity()
