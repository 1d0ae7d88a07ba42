/* Stand-in for the app's native-lib: both Application classes load it, no native method is declared. */
