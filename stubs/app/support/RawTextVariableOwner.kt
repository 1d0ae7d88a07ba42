// Stand-in for the Yandex DivKit owner of a raw text variable (lives under this package name in the code).
package app.support

interface RawTextVariableOwner { fun variableName(): String }
