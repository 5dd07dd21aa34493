#!/bin/bash
# Android resources and AAR classes without Gradle or the Android SDK.
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder, after
# maven-dependency-plugin copied the AARs to target/aar-main (compile+runtime) and target/aar-test.
# Needs Debian's aapt and android-framework-res, unzip, sed, awk.
# Makes: target/classes + target/test-classes (AAR classes), target/resources.ap_ (for Robolectric),
#        target/r (R classes of the libraries, compiled with the app).
set -euo pipefail
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target G=target/res-gen
rm -rf $T/aar $G $T/r $T/resources.ap_
mkdir -p $T/aar $G/pins/values $G/fwx/res/values $G/pass1 $T/r $T/classes $T/test-classes

# 1. AARs: classes.jar (+ libs/*.jar) onto the class folders, the rest to target/aar/<name>/
for f in $T/aar-main/*.aar; do
  [ -f "$f" ] || continue
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d $T/classes; done
done
for f in $T/aar-test/*.aar; do
  [ -f "$f" ] || continue
  unzip -qo "$f" classes.jar -d $G/t && unzip -qo $G/t/classes.jar -d $T/test-classes
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/test-classes/META-INF/MANIFEST.MF

# 2. Library resources are written for aapt2; rewrite the few constructs aapt v1 rejects.
for r in $T/aar/*/res; do
  [ -d "$r" ] || continue
  m=${r%/res}/macros.sed   # <macro name="n">v</macro>: inline every @macro/n, drop the definitions
  [ ! -d "$r/values" ] || sed -n 's|^ *<macro name="\([^"]*\)">\(.*\)</macro> *$|s\|@macro/\1\\([^A-Za-z0-9_]\\)\|\2\\1\|g|p' "$r"/values/*.xml > "$m"
  if [ -s "$m" ]; then
    { grep -rl '@macro/' "$r" || true; } | xargs -r sed -i -f "$m"
    sed -i '/^ *<macro name=/d' "$r"/values/*.xml
  fi
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name=|<item type="id" name=|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' \
    -e 's|<dimen name="\([^"]*\)">\([^<]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|g' {} +
  find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
done

# 3. Framework attrs newer than framework-res.apk (API 29) that library styleables use, with their
#    real ids (javap -constants -cp android-all.jar 'android.R$attr'). aapt names a missing one.
cat > $G/fwx/res/values/attrs.xml <<'EOF'
<resources>
  <attr name="lStar" format="float"/> <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
echo '<manifest package="android"/>' > $G/fwx/AndroidManifest.xml
aapt package -f -x -M $G/fwx/AndroidManifest.xml -S $G/fwx/res -F $G/fwx.apk

S="-S src/main/res"   # first -S wins: the app, then the libraries; assets likewise (-A)
[ ! -d src/main/assets ] || S="$S -A src/main/assets"
for d in $T/aar/*; do [ ! -d "$d/res" ] || S="$S -S $d/res"; [ ! -d "$d/assets" ] || S="$S -A $d/assets"; done
AAPT="aapt package -f --auto-add-overlay --max-res-version 29 -M src/main/AndroidManifest.xml -I $FW -I $G/fwx.apk"

# 4. Pass 1 lists every resource; then pin the ids of the R.java files the app ships (public.xml),
#    and give each other type a free type id (aapt v1 aborts unless type 0x01 is attr or empty).
$AAPT $S -J $G/pass1 --output-text-symbols $G/pass1 2>&1 | { grep -v -e '^ResourceType W' -e '^max res' || true; }
SHIPPED=$(find src/main/java -name R.java)
find src/main/res $T/aar/*/res -path '*/values*' -name '*.xml' -exec grep -hoE ' name="[^"]*\.[^"]*"' {} + |
  sed 's/.*name="//; s/"$//' | sort -u > $G/dotted.txt
awk -v ids=$G/pins/values/ids.xml '
  function num(s,  i, n) { if (s !~ /^0x/) return s + 0
    n = 0; s = tolower(substr(s, 3)); for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
    return n }
  function real(n) { return (n in dotted) ? dotted[n] : n }
  FILENAME ~ /dotted/ { k = $0; gsub(/\./, "_", k); dotted[k] = $0; next }
  FILENAME ~ /R.txt$/ { have[$2 " " $3] = 1; if ($2 != "styleable" && !($2 in first)) { first[$2] = $3; order[++nt] = $2 } next }
  /static final class [a-z]+/ { t = $0; sub(/.*class /, "", t); sub(/[ {].*/, "", t) }
  t != "styleable" && /static final int [A-Za-z0-9_]+ *= *[0-9]/ {
    l = $0; sub(/.*static final int /, "", l); n = l; sub(/ *=.*/, "", n); v = l; sub(/.*= */, "", v); sub(/[;, ].*/, "", v)
    if (t != "id" && !((t " " n) in have)) next   # a shipped name whose resource nobody defines is not pinned
    v = num(v); pinned[t] = 1; np++; used[int(v / 65536) % 256] = 1
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, real(n), v
    if (t == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n > ids }
  END { if (np == 0) exit
    for (i = 1; i <= nt; i++) { ty = order[i]; if (ty in pinned) continue
      s = (ty == "attr" && !(1 in used)) ? 1 : 2; while (s in used) s++; used[s] = 1
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", ty, real(first[ty]), s } }
' $G/dotted.txt $G/pass1/R.txt $SHIPPED > $G/pins.lst
{ echo '<resources>'; cat $G/pins.lst; echo '</resources>'; } > $G/pins/values/public.xml
if [ -f $G/pins/values/ids.xml ]; then
  { echo '<resources>'; sort -u $G/pins/values/ids.xml; echo '</resources>'; } > $G/ids && mv $G/ids $G/pins/values/ids.xml
fi

# 5. Pass 2: the resource apk and the final symbol table ($G/R.txt).
$AAPT -S $G/pins $S -F $T/resources.ap_ -J $G --extra-packages gmcc.vod.sdk --output-text-symbols $G 2>&1 | { grep -v -e '^ResourceType W' -e '^max res' || true; }

# The SDK's code (package gmcc.vod.sdk) reads the app's resources through its own R class.
mkdir -p $T/r/gmcc/vod/sdk && cp $(grep -rl --include=R.java "^package gmcc.vod.sdk;" $G | head -n 1) $T/r/gmcc/vod/sdk/R.java

# 6. An R class for each library with resources, unless the app ships it: the symbols of its R.txt,
#    with the ids of the table (a symbol the table lacks gets 0, or -1 as a styleable index).
for d in $T/aar/*; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  f=$(echo "$p" | tr . /)/R.java
  [ ! -f "src/main/java/$f" ] || continue
  mkdir -p "$(dirname "$T/r/$f")"
  awk -v pkg="$p" 'FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); tab[$2 " " $3] = v; next }
    { k = $2 " " $3; v = (k in tab) ? tab[k] : ($1 == "int[]" ? "{}" : ($2 == "styleable" ? "-1" : "0"))
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]; print "}" }' $G/R.txt "$d/R.txt" > "$T/r/$f"
done

# 7. Every field of the shipped R classes whose resource exists must equal the table (incl. styleable arrays and indexes).
awk '
  function num(s,  i, n) { if (s !~ /^0x/) return s + 0
    n = 0; s = tolower(substr(s, 3)); for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
    return n }
  function list(s,  a, k, i, o) { gsub(/[{};[:space:]]/, "", s); k = split(s, a, ","); o = ""
    for (i = 1; i <= k; i++) if (a[i] != "") o = o "," num(a[i]); return o }
  FILENAME ~ /R.txt$/ { if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); tab[$2 " " $3] = list(v) } else tab[$2 " " $3] = num($4); next }
  /static final class [a-z]+/ { t = $0; sub(/.*class /, "", t); sub(/[ {].*/, "", t); next }
  acc != "" { acc = acc $0; if (acc ~ /}/) { check(an, list(acc)); acc = "" } next }
  /static final int\[\] [A-Za-z0-9_]+ *=/ { an = $0; sub(/.*int\[\] */, "", an); sub(/ *=.*/, "", an)
    v = $0; sub(/^[^=]*=/, "", v); if (v ~ /}/) check(an, list(v)); else acc = v; next }
  /static final int [A-Za-z0-9_]+ *= *[0-9]/ { n = $0; sub(/.*static final int /, "", n); sub(/ *=.*/, "", n)
    v = $0; sub(/.*= */, "", v); sub(/[;, ].*/, "", v); check(n, num(v)) }
  function check(n, v) { k = t " " n; if (!(k in tab)) return
    if (tab[k] != v) { print FILENAME ": " k " = " v " but the table has " tab[k]; bad++ } }
  END { exit bad > 0 }
' $G/R.txt $SHIPPED
