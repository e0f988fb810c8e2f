#!/usr/bin/env bash
# Run by the build (exec-maven-plugin, phase initialize), after the AARs are copied to target/aars:
#  1. unpacks each AAR, and its classes.jar (and libs/*.jar) into target/aar-classes, and starts
#     target/classes from them, which is on the compile and test class paths (Maven puts no AAR on a
#     class path);
#  2. links every source of src/main/java and stubs/ that excluded-sources.txt does not list
#     into target/src-included, which the Kotlin and Java compilers read;
#  3. links src/main/res with the AARs' res/ through Debian's aapt against framework-res.apk,
#     writing R.java for the app, for every R package the code imports and for the libraries;
#  4. writes the resource APK and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
mkdir -p target/aar-classes
if [ ! -e target/aar-classes/.aars ]; then
  for aar in target/aars/*.aar; do
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
  done
  for jar in target/aars/*/classes.jar target/aars/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d target/aar-classes
    # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module, and two
    # AARs may ship one of the same name (rxbinding 3 and 4): each is kept under its AAR's name.
    for m in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
      mv "target/aar-classes/$m" "target/aar-classes/META-INF/$(basename "$(dirname "$jar")")-${m#META-INF/}"
    done
  done
  touch target/aar-classes/.aars
fi
# Each build starts target/classes afresh from the AARs' classes: kapt reads them there, and no
# class left from an earlier build may stand in for one that Dagger has to generate again.
rm -rf target/classes && mkdir -p target/classes && cp -al target/aar-classes/. target/classes/

out=target/src-included
rm -rf "$out" && mkdir -p "$out"

excluded=$(mktemp)
sed -e 's/[[:space:]]*#.*$//' -e '/^[[:space:]]*$/d' excluded-sources.txt | sort -u > "$excluded"
link() { # $1 = root folder, $2 = file below it
  mkdir -p "$out/$(dirname "$2")" && ln -s "$top/$1/$2" "$out/$2"
}
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) \
  | comm -23 - <(sed -n 's#^src/main/java/##p' "$excluded") \
  | while read -r f; do link src/main/java "$f"; done
if [ -d stubs ]; then
  for lib in stubs/*/; do
    lib=${lib%/}
    (cd "$lib" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) \
      | comm -23 - <(sed -n "s#^$lib/##p" "$excluded") \
      | while read -r f; do link "$lib" "$f"; done
  done
fi
rm -f "$excluded"

# Resources: the app's first, then each AAR's.
# Debian's aapt is aapt 1: the AARs' values (written for aapt 2) get their <id> tags as
# <item type="id">, and an attr named twice in one declare-styleable once.
python3 - <<'PY'
import glob, os, re, shutil
for res in glob.glob("target/aars/*/res"):
    dst = res.replace("target/aars/", "target/aar-res/")
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(res, dst)
    for f in glob.glob(dst + "/values*/*.xml"):
        text = open(f, encoding="utf-8").read()
        text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
        def dedupe(m):
            seen, out = set(), []
            for line in m.group(0).split("\n"):
                a = re.search(r'<attr name="([^"]+)"\s*/>', line)
                if a and a.group(1) in seen:
                    continue
                if a:
                    seen.add(a.group(1))
                out.append(line)
            return "\n".join(out)
        text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
        open(f, "w", encoding="utf-8").write(text)
    # aapt 1 makes no id from a plain @id/ reference: declare each one.
    ids = set()
    for f in glob.glob(dst + "/*/*.xml"):
        ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', open(f, encoding="utf-8").read()))
    for f in glob.glob(dst + "/values*/*.xml"):
        text = open(f, encoding="utf-8").read()
        ids -= set(re.findall(r'<item type="id" name="([^"]+)"', text))
        ids -= set(re.findall(r'<item name="([^"]+)" type="id"', text))
    if ids:
        os.makedirs(dst + "/values", exist_ok=True)
        with open(dst + "/values/aapt1_ids.xml", "w") as out:
            out.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
PY
res_args=(-S src/main/res)
packages=()
for aar in target/aars/*/; do
  res=target/aar-res/$(basename "$aar")/res
  [ -d "$res" ] && res_args+=(-S "$res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$aar/res" ] && packages+=("$pkg")
done
# Every other R package that the sources import.
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
while read -r pkg; do
  [ "$pkg" != "$app_pkg" ] && packages+=("$pkg")
done < <({ grep -rhoE '^import [a-zA-Z0-9_.`]+\.R;?$' src/main/java stubs 2>/dev/null | sed -e 's/^import //' -e 's/`//g' -e 's/\.R;\?$//'
  # and the package of each file that uses its own package's R without importing it
  grep -rlE '(^|[^.a-zA-Z0-9_])R\.(layout|id|string|style|color|drawable|menu)\.' --include=*.java --include=*.kt src/main/java 2>/dev/null \
    | xargs -r grep -LE '^import [a-zA-Z0-9_.`]+\.R;?$' | xargs -r sed -n -e 's/`//g' -e 's/^package \([a-zA-Z0-9_.]*\);\?$/\1/p'; } | sort -u)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

mkdir -p target/generated-r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-r --extra-packages "$extra" \
  -F target/resources.ap_
# The R classes are compiled here, once, onto the class path rather than linked among the
# sources: kapt and kotlinc would otherwise parse some 90 MB of R.java on every build.
find target/generated-r -name R.java > target/r-sources.txt
javac -J-Xmx2g -nowarn -encoding UTF-8 -d target/classes @target/r-sources.txt

cfg=target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=$app_pkg
CFG
