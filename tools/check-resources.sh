#!/usr/bin/env bash
# Lists every R.<type>.<name> that the app's Java sources use but the generated R class lacks.
# Run after `mvn -q -o compile`; prints nothing and exits 0 when every name resolves.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
r=$base/target/generated-sources/r/com/philips/respironics/actiwatch/R.java
[ -f "$r" ] || { echo "no $r; run mvn compile first" >&2; exit 2; }
# "type name" for each field of R, from its nested classes
defined=$(awk '/^  public static final class / { type = $5; next }
               /^    public static final int/ { sub(/=.*/, "", $5); print type, $5 }' "$r" | sort -u)
# android.R.* is the framework's, so references preceded by a dot are skipped.
used=$(grep -rhoP '(?<![\w.])R\.\w+\.\w+' "$base/src/main/java" | awk -F. '{print $2, $3}' | sort -u)
missing=$(comm -23 <(echo "$used") <(echo "$defined"))
[ -z "$missing" ] || { echo "$missing" | sed 's/^\([^ ]*\) /missing: R.\1./'; exit 1; }
