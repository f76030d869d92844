#!/usr/bin/env bash
# Builds the resource table with Debian's aapt, every id pinned to the first commit's R.java.
# Pass 1 learns which names res/ defines; a public.xml pins exactly those to R.java's values;
# pass 2 builds target/resources.ap_ and the library R classes, and any id that still differs
# from R.java fails the build. Run from the project's root (the pom does).
set -euo pipefail

FW=/usr/share/android-framework-res/framework-res.apk
RJAVA=src/main/java/org/zalrotor/yjgj/R.java
MANIFEST=src/main/AndroidManifest.xml
RES=(-S src/main/res -S target/aar/recyclerview-v7/res)
OUT=target/aapt

rm -rf "$OUT" target/generated-sources/aapt
mkdir -p "$OUT/res/values" "$OUT/gen" target/generated-sources/aapt

# "type name id" for every resource of an apk; a name's dots become R's underscores in a 4th column
names() {
  aapt dump resources "$1" |
    sed -n 's/^ *spec resource \(0x[0-9a-f]*\) [^:]*:\([a-z]*\)\/\([^:]*\):.*/\2 \3 \1/p' |
    awk '{ r = $2; gsub(/\./, "_", r); print $1, $2, $3, r }'
}

# R.java's values as "type name id"
awk '/public static final class/ { type = $5 }
     /public static final int [A-Za-z0-9_]+=0x/ { split($5, kv, "[=;]"); print type, kv[1], kv[2] }' \
  "$RJAVA" > "$OUT/rjava.txt"

aapt package -f --auto-add-overlay -M "$MANIFEST" "${RES[@]}" -I "$FW" -F "$OUT/pass1.ap_"
names "$OUT/pass1.ap_" > "$OUT/pass1.txt"

awk 'NR == FNR { id[$1 " " $2] = $3; next }
     FNR == 1 { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
     ($1 " " $4) in id {
       if ($1 == "id") printf "    <item type=\"id\" name=\"%s\"/>\n", $2
       printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, id[$1 " " $4]
     }
     END { print "</resources>" }' "$OUT/rjava.txt" "$OUT/pass1.txt" > "$OUT/res/values/public.xml"

aapt package -f --auto-add-overlay -M "$MANIFEST" -S "$OUT/res" "${RES[@]}" -I "$FW" \
  -F target/resources.ap_ -m -J "$OUT/gen" --extra-packages android.support.v7.recyclerview
names target/resources.ap_ > "$OUT/pass2.txt"

awk 'NR == FNR { id[$1 " " $2] = $3; next }
     ($1 " " $4) in id && id[$1 " " $4] != $3 {
       printf "aapt gave %s/%s %s, R.java has %s\n", $1, $2, $3, id[$1 " " $4]; bad = 1
     }
     END { exit bad }' "$OUT/rjava.txt" "$OUT/pass2.txt" >&2 ||
  { echo "aapt.sh: resource ids differ from R.java" >&2; exit 1; }

# library R classes only; the app's own R is the first commit's
cp -r "$OUT/gen/android" target/generated-sources/aapt/
