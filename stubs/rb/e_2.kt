// Stand-in for the Yandex DivKit feature flag (shrunk name).
package rb

interface e_2 { fun b(): Boolean }
